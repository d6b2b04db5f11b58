package obdevex.com.cn.knowwater.bean.waterData;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of queryStationListAndNewestData as the map reads it: stations with their position.
 */
public class WaterDataSuccess {
    /**
     * The outer class is not Serializable; only single stations go into a Bundle.
     */
    private List<StationListBean> stationList;

    public List<StationListBean> getStationList() {
        return stationList;
    }

    /**
     * One station; Serializable because it rides in its marker's Bundle.
     */
    public static class StationListBean implements Serializable {
        private String stationName;
        /**
         * lat and lon are text. They are parsed to numbers before a marker is placed, and a
         * malformed value makes that parse throw.
         */
        private String lat;
        private String lon;
        private String wl;
        private String war;

        public String getStationName() {
            return stationName;
        }

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }

        public String getWl() {
            return wl;
        }

        public String getWar() {
            return war;
        }
    }
}
