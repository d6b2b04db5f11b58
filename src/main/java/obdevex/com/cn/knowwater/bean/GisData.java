package obdevex.com.cn.knowwater.bean;

import java.util.List;

/**
 * Reply of queryHistoryAvg: one station's daily average levels.
 */
public class GisData {
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * One day: time as "yyyy-MM-dd", wl the average level in metres.
     */
    public static class DataListBean {
        private String stationName;
        /**
         * Fixed-width yyyy-MM-dd, so string order is date order.
         */
        private String time;
        /**
         * Text; parse it before plotting, e.g. "1.25" is 1.25 m.
         */
        private String wl;

        public String getStationName() {
            return stationName;
        }

        public String getTime() {
            return time;
        }

        public String getWl() {
            return wl;
        }
    }
}
