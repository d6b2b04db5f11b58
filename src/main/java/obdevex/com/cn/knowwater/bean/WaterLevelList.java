package obdevex.com.cn.knowwater.bean;

import java.util.List;

/**
 * Reply of queryHistoryMax and queryHistory: the station's readings in the range; dataList is
 * missing when there are none.
 */
public class WaterLevelList {
    /**
     * Null, not empty, when the range has no readings, so check for null before iterating.
     */
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * One reading: time as "yyyy-MM-dd HH:mm:ss", wl in metres, war the warning level.
     */
    public static class DataListBean {
        private String stationName;
        /**
         * Every field in the pattern is fixed width, so comparing these strings as text orders
         * them by time.
         */
        private String time;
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
