/*
 * Serializable page of friend results: a list of FriendInfo plus the page number, total count and
 * total page count. The setters store whatever they are given, so nothing checks that pageNo lies
 * within totalPage or that the list size matches totalCount.
 */
package com.lanvatec.artemis.model;

import java.io.Serializable;
import java.util.List;

/**
 * 朋友 - response
 */
public class FriendsListInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private List<FriendInfo> list;
	private int pageNo;
	private int totalCount;
	private int totalPage;

	public List<FriendInfo> getList() {
		return list;
	}
	public int getPageNo() {
		return pageNo;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public void setList(List<FriendInfo> list) {
		this.list = list;
	}
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
