/*
 * Builds request text from a fixed prefix, an eight-digit byte length and a JSON object of string
 * pairs. getSocketHeader adds three default keys, which the caller's entries can override;
 * setSocketHeader uses the caller's map alone. Both methods keep state in static fields, so calls
 * from several threads share that state.
 */
package obdevex.com.cn.knowwater.net;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SocketHeader {
    static Map<String,String> map = new HashMap<>();
    static boolean isMapInited = false;
    static String strLoginInfoHeader = "Data:CRC:1234Length:";
    static String strLength = "00000090";
    public static String getSocketHeader(HashMap<String,String> mo) {
        if (!isMapInited){
            map.put("version","1.1");
            map.put("level1","Sys_Public");
            map.put("level2","Part_User");
            isMapInited = true;
        }
        map.putAll(mo);
        JSONObject obj = new JSONObject(map);
        // The old strLength only fills the same width here. With the 20-character prefix and 8
        // digits, a 50-byte JSON body gives 78, written as 00000078, which is the byte length of
        // the final string (getBytes uses the platform default charset).
        strLength = String.format("%08d", (strLoginInfoHeader + strLength + obj.toString()).getBytes().length);
        //初始化Data部分
        String dataBody = strLoginInfoHeader + strLength + obj.toString();
        // Clearing the map and the flag makes the next call start again from only the three
        // defaults.
        map.clear();
        isMapInited = false;
        return dataBody;
    }
    public static String setSocketHeader(HashMap<String,String> mo) {
        JSONObject obj = new JSONObject(mo);
        strLength = String.format("%08d",(strLoginInfoHeader + strLength + obj.toString()).getBytes().length);
        //初始化Data部分
        String dataBody = strLoginInfoHeader + strLength + obj.toString();
        return dataBody;
    }
}
