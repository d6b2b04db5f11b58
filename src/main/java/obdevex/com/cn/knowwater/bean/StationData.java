package obdevex.com.cn.knowwater.bean;

import java.util.List;

/**
 * Reply of queryStationListAndNewestData: every station with its newest reading.
 */
public class StationData {
    private List<StationListBean> stationList;

    public List<StationListBean> getStationList() {
        return stationList;
    }

    /**
     * One station: wl is the water level in metres, war the warning level (1 to 4 warn), time the
     * reading's time.
     */
    public static class StationListBean {
        private String stationName;
        private String time;
        /**
         * wl and war are text. Parse them before comparing levels, because string order differs
         * from numeric order ("10" sorts before "9").
         */
        private String wl;
        private String war;

        public String getStationName() {
            return stationName;
        }

        public String getTime() {
            return time;
        }

        public String getWl() {
            return wl;
        }

        public String getWar() {
            return war;
        }
    }
}
