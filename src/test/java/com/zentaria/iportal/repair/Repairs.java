package com.zentaria.iportal.repair;

import com.zentaria.iportal.Screens;

import java.io.IOException;

import portalstub.PortalServer;
import portalstub.Store;

/** What the repair tests keep in the stand-in's store: a category to report, its workers, and orders. */
public final class Repairs {

	private Repairs() {
	}

	public static Store store() throws IOException {
		return PortalServer.shared().store();
	}

	/**
	 * The dormitory repairs (D1): two kinds with their items, two places with a building and a floor
	 * each, the demo user (U1001) as its manager and as the worker 王师傅 (W1) beside 赵师傅 (W2), and
	 * the scores of the acceptance.
	 */
	public static void seed() throws IOException {
		Store s = store();
		s.keep("repairCategory", Screens.record("Id", "D1", "Name", "宿舍报修", "PicUrl", "", "ShowType", "1",
				"Titles", "场地,楼栋,楼层,位置描述"));
		s.keep("repairKind", Screens.record("Category", "D1", "Id", "K1", "Name", "水电"));
		s.keep("repairKind", Screens.record("Category", "D1", "Id", "K2", "Name", "门窗"));
		s.keep("repairItem", Screens.record("Kind", "K1", "Id", "I1", "Name", "水龙头"));
		s.keep("repairItem", Screens.record("Kind", "K1", "Id", "I2", "Name", "灯管"));
		s.keep("repairItem", Screens.record("Kind", "K2", "Id", "I3", "Name", "门锁"));
		s.keep("repairPlace", Screens.record("Category", "D1", "Level", "1", "Id", "P1", "Name", "北区宿舍", "Parent", ""));
		s.keep("repairPlace", Screens.record("Category", "D1", "Level", "2", "Id", "B1", "Name", "A栋", "Parent", "P1"));
		s.keep("repairPlace", Screens.record("Category", "D1", "Level", "3", "Id", "F1", "Name", "3楼", "Parent", "B1"));
		s.keep("repairPlace", Screens.record("Category", "D1", "Level", "1", "Id", "P2", "Name", "南区宿舍", "Parent", ""));
		s.keep("repairPlace", Screens.record("Category", "D1", "Level", "2", "Id", "B2", "Name", "C栋", "Parent", "P2"));
		s.keep("repairPlace", Screens.record("Category", "D1", "Level", "3", "Id", "F2", "Name", "5楼", "Parent", "B2"));
		s.keep("repairManager", Screens.record("AccountId", "U1001", "Category", "D1"));
		s.keep("repairWorker", Screens.record("AccountId", "U1001", "WorkerId", "W1", "WorkerNo", "1001", "Name", "王师傅",
				"Category", "D1", "Location", "北区"));
		s.keep("repairWorker", Screens.record("AccountId", "U1002", "WorkerId", "W2", "WorkerNo", "1002", "Name", "赵师傅",
				"Category", "D1", "Location", "南区"));
		for (String[] score : new String[][]{{"1", "很不满意"}, {"2", "不满意"}, {"3", "一般"}, {"4", "满意"}, {"5", "非常满意"}}) {
			s.keep("repairScore", Screens.record("Score", score[0], "Descrip", score[1]));
		}
	}

	/**
	 * An order of the demo user in the dormitory: the tap (水电-水龙头) in room 302 of 北区宿舍 A栋 3楼,
	 * in the given state (0 to hand out ... 5 accepted) with the worker W1 from state 1 on.
	 */
	public static void order(String orderNo, String status, String errorDec) throws IOException {
		store().keep("repairOrder", Screens.record("OrderNo", orderNo, "EmpNo", "1001", "Category", "D1",
				"TypeId", "K1", "ItemId", "I1", "FirstId", "P1", "SecondId", "B1", "ThirdId", "F1",
				"LocationDec", "302室", "ErrorDec", errorDec, "Phone", "13800000000", "Time", "2024/05/06 09:30",
				"Status", status, "WorkerId", "0".equals(status) ? "" : "W1", "WorkerBack", "0",
				"FinishTime", status.compareTo("4") >= 0 ? "2024/05/06 15:00" : "", "Step", "提交报修", "At", "2024/05/06 09:30"));
	}
}
