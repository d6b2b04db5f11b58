/*
 * Holds one saved query-history record: a station name and the start, end and query times, all
 * kept as plain strings, plus an integer id. HistoryDao writes the four strings as a table row and
 * rebuilds beans from rows with the four-argument constructor, so beans read back from the table
 * keep an id of 0.
 */
package obdevex.com.cn.knowwater.bean;

public class HistoryBean {
    /**
     * Defaults to 0 unless set by the five-argument constructor or the setter; no shown code reads
     * it back from the table.
     */
    private int histroyid;
    private String stationName;
    private String startTime;
    private String endTime;
    private String queryTime;

    public int getHistroyid() {
        return histroyid;
    }

    public void setHistroyid(int histroyid) {
        this.histroyid = histroyid;
    }


    public String getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {

        this.stationName = stationName;

    }

    public HistoryBean(int histroyid, String stationName, String startTime, String endTime, String queryTime) {
        this.histroyid = histroyid;
        this.stationName = stationName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.queryTime = queryTime;
    }

    public HistoryBean() {
    }

    /**
     * Leaves histroyid at its default 0; this is the constructor HistoryDao.queryAll uses for each
     * row.
     */
    public HistoryBean(String stationName, String startTime, String endTime, String queryTime) {
        this.stationName = stationName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.queryTime = queryTime;
    }

    /**
     * Printed for every row that HistoryDao.queryAll reads.
     */
    @Override
    public String toString() {
        return "HistoryBean{" +
                "histroyid=" + histroyid +
                ", stationName='" + stationName + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", queryTime='" + queryTime + '\'' +
                '}';
    }
}
