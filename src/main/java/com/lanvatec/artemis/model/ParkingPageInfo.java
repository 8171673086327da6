/*
 * Serializable response pairing one ParkingDetailInfo device with a ParkingListInfo page. Either
 * part stays null if never set.
 */
package com.lanvatec.artemis.model;

import java.io.Serializable;

/**
 * 双共停车列表 - response
 */
public class ParkingPageInfo  implements Serializable {
	private static final long serialVersionUID = 1L;

	private ParkingDetailInfo device;
	private ParkingListInfo page;

	public ParkingDetailInfo getDevice() {
		return device;
	}

	public ParkingListInfo getPage() {
		return page;
	}

	public void setDevice(ParkingDetailInfo device) {
		this.device = device;
	}

	public void setPage(ParkingListInfo page) {
		this.page = page;
	}

}
