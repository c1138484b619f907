/*
 * Plain mutable holder for four string values, each with a getter and setter; it does no parsing,
 * validation or defaulting, so every field stays null until set.
 */
package cc.obsavik.smartvehicle.jpush;

public class Exinde {

	private String id;
	private String sim_id;
	private String is_replace;
	private String day;
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSim_id() {
		return sim_id;
	}
	public void setSim_id(String sim_id) {
		this.sim_id = sim_id;
	}
	public String getIs_replace() {
		return is_replace;
	}
	public void setIs_replace(String is_replace) {
		this.is_replace = is_replace;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	
	
}
