/*
 * Carries a response made of three level strings, a result, type and version strings, and a list
 * of Spaceitemlist entries, each describing one item with station name, item name, path, date and
 * start and end times. All fields are public, so callers may use the field directly or its getter
 * and setter to the same effect.
 */
package obdevex.com.cn.knowwater.bean;

import java.util.List;

public class MyWLmessage{
	public String level1;
	public String level2;
	public String level3;
	public String result;
	/**
	 * Stays null until set; callers that iterate it need to handle that case.
	 */
	public List<Spaceitemlist> spaceitemlist;
	public String type;
	public String version;

	public void setLevel1(String level1) {
		this.level1 = level1;
	}
	public String getLevel1() {
		return level1;
	}

	public void setLevel2(String level2) {
		this.level2 = level2;
	}
	public String getLevel2() {
		return level2;
	}

	public void setLevel3(String level3) {
		this.level3 = level3;
	}
	public String getLevel3() {
		return level3;
	}

	public void setResult(String result) {
		this.result = result;
	}
	public String getResult() {
		return result;
	}

	public void setSpaceitemlist(List<Spaceitemlist> spaceitemlist) {
		this.spaceitemlist = spaceitemlist;
	}
	public List<Spaceitemlist> getSpaceitemlist() {
		return spaceitemlist;
	}

	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	public String getVersion() {
		return version;
	}

	/**
	 * A non-static inner class, so each instance is tied to an enclosing MyWLmessage; writing new
	 * for it from outside requires an outer instance, as in outer.new Spaceitemlist().
	 */
	public class Spaceitemlist {
		public String endtime;
		public String itemdate;
		public String itemname;
		public String itempath;
		public String starttime;
		public String stationname;

		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}
		public String getEndtime() {
			return endtime;
		}

		public void setItemdate(String itemdate) {
			this.itemdate = itemdate;
		}
		public String getItemdate() {
			return itemdate;
		}

		public void setItemname(String itemname) {
			this.itemname = itemname;
		}
		public String getItemname() {
			return itemname;
		}

		public void setItempath(String itempath) {
			this.itempath = itempath;
		}
		public String getItempath() {
			return itempath;
		}

		public void setStarttime(String starttime) {
			this.starttime = starttime;
		}
		public String getStarttime() {
			return starttime;
		}

		public void setStationname(String stationname) {
			this.stationname = stationname;
		}
		public String getStationname() {
			return stationname;
		}
	}
}
