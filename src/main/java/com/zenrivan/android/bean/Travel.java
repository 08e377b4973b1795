/*
 * Holds one travel product: id, title, pic, price, number, reason, inccost and booking_infor as
 * strings. It also holds dateprice, a list of TravelTime date and price pairs, and traveltrip, a
 * list of TravelTrip day plans. The getters return the stored lists themselves, which stay null
 * until filled from outside.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

public class Travel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String booking_infor;
	private List<TravelTime> dateprice;
	private String id;
	private String inccost;
	private String number;
	private String pic;
	private String price;
	private String reason;
	private String title;
	private List<TravelTrip> traveltrip;

	public String getBooking_infor() {
		return booking_infor;
	}

	public List<TravelTime> getDateprice() {
		return dateprice;
	}

	public String getId() {
		return id;
	}

	public String getInccost() {
		return inccost;
	}

	public String getNumber() {
		return number;
	}

	public String getPic() {
		return pic;
	}

	public String getPrice() {
		return price;
	}

	public String getReason() {
		return reason;
	}

	public String getTitle() {
		return title;
	}

	public List<TravelTrip> getTraveltrip() {
		return traveltrip;
	}
}
