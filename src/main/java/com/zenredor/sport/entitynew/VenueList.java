/*
 * Wraps one list of VenueNew results together with a total page count. The one-argument
 * constructor sets only data, leaving totalPage at 0 until setTotalPage is called.
 */
package com.zenredor.sport.entitynew;

import java.io.Serializable;
import java.util.List;

public class VenueList implements Serializable {
    private static final long serialVersionUID = 1L;
    private int totalPage;

    public List<VenueNew> getData() {
	return data;
    }

    public void setData(List<VenueNew> data) {
	this.data = data;
    }

    private List<VenueNew> data;

    public VenueList(List<VenueNew> data) {
	super();
	this.data = data;
    }

    public int getTotalPage() {
	return totalPage;
    }

    public void setTotalPage(int totalPage) {
	this.totalPage = totalPage;
    }

    public VenueList() {
	super();
    }

    /**
     * Prints only data; totalPage is left out of the text.
     */
    @Override
    public String toString() {
	return "VenueList [data=" + data + "]";
    }

}
