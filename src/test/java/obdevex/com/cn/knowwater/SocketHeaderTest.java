package obdevex.com.cn.knowwater;

import org.json.JSONObject;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import obdevex.com.cn.knowwater.net.SocketHeader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The socket frame rule: "Data:CRC:1234Length:" + 8 digits (the frame's UTF-8 bytes) + JSON. */
public class SocketHeaderTest extends AppTest {

    private static JSONObject body(String frame) throws Exception {
        // The 20-character prefix is fixed.
        assertEquals("Data:CRC:1234Length:", frame.substring(0, 20));
        // The length counts the whole frame in UTF-8 bytes, prefix included; each character of the
        // station name adds 3 bytes, not 1.
        assertEquals(String.format("%08d", frame.getBytes(StandardCharsets.UTF_8).length), frame.substring(20, 28));
        return new JSONObject(frame.substring(28));
    }

    @Test
    public void framesCarryDefaultsOverridesAndTheirLength() throws Exception {
        HashMap<String, String> m = new HashMap<>();
        m.put("level1", "Sys_WaterLevel");
        m.put("stationName", "东湖站");
        // level2 and version come from the defaults; level1 is overridden by the map.
        JSONObject first = body(SocketHeader.getSocketHeader(m));
        assertEquals("Sys_WaterLevel", first.getString("level1"));
        assertEquals("Part_User", first.getString("level2"));
        assertEquals("1.1", first.getString("version"));
        assertEquals("东湖站", first.getString("stationName"));

        // The next frame starts from the defaults again, not from the last call's entries.
        JSONObject second = body(SocketHeader.getSocketHeader(new HashMap<String, String>()));
        assertEquals("Sys_Public", second.getString("level1"));
        assertFalse(second.has("stationName"));

        // setSocketHeader sends only what it is given.
        JSONObject plain = body(SocketHeader.setSocketHeader(m));
        // Exactly the two entries of m, with no defaults added.
        assertEquals(2, plain.length());
    }
}
