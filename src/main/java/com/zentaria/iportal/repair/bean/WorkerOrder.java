/*
 * Pairs CommonResult status fields with a list of WorkerOrderList rows for one reply.
 */
package com.zentaria.iportal.repair.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class WorkerOrder extends CommonResult{
	
	private List<WorkerOrderList> list;


	public List<WorkerOrderList> getList() {
		return list;
	}


	public void setList(List<WorkerOrderList> list) {
		this.list = list;
	}

}
