/*
 * Keeps requests in two lists, running and waiting, so that requests can be parked while the
 * network is down and retried when it comes back. The constructor leaves both lists null, so
 * initList must run before any other method. moveToWaitingList cancels eligible running requests
 * and parks them. moveToRunningList retries every parked request and puts it back in the running
 * list.
 */
package com.velralio.android.hybird.module;

import com.velralio.framework.netmid.ElongRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RequestListModule {
	// 请求单例list
	private List<ElongRequest> runningList;
	// 断网缓存请求，无网环境下断网后的请求缓存
	// waitingList的存在是为了在网络断开后自动取消所有正在请求的数据，并缓存这些请求
	// 当网络重新链接上后重新请求缓存数据
	private List<ElongRequest> waitingList;

	public RequestListModule() {

	}

	public void initList() {
		runningList = new ArrayList<ElongRequest>();
		waitingList = new ArrayList<ElongRequest>();
	}

	public void addRunningList(ElongRequest request) {
		runningList.add(request);
	}

	public void moveToWaitingList() {
		for (Iterator<ElongRequest> it = runningList.iterator(); it.hasNext();) {
			ElongRequest request = it.next();
			// Requests with queue level 0 are never moved or cancelled by this class.
			if (request.getRequestOption().getQueneLev() != 0) {
				// Only a request that is still in process but not in network processing is parked;
				// any other request stays in the running list.
				if (request.isProcess() && !request.isInNetworkProcess()) {
					request.cancel();
					// Removes through the iterator, so the loop does not throw
					// ConcurrentModificationException.
					it.remove();
					waitingList.add(request);
				}
			}
		}
	}

	public void moveToRunningList() {
		for (ElongRequest re : waitingList) {
			// Each parked request is retried and returned to running, with no check on its queue
			// level or state.
			re.retry();
			runningList.add(re);
		}
		// Cleared after the loop, not inside it, so the for-each iterator stays valid.
		waitingList.clear();
	}

	/**
	 * Cancels requests but removes none of them, so both lists keep their entries afterwards.
	 */
	public void clearRequestList() {
		for (ElongRequest request : runningList) {
			if (request.getRequestOption().getQueneLev() != 0) {
				if (request.isProcess()) {
					request.cancel();
				}
			}
		}
		// Waiting requests are cancelled without the isProcess check that running requests get.
		for (ElongRequest request : waitingList) {
			if (request.getRequestOption().getQueneLev() != 0) {
				request.cancel();
			}
		}
	}
}
