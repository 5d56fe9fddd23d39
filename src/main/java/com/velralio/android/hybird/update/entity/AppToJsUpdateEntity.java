/*
 * Holds one result made of an error part and a data part. It has only getters and setters and no
 * logic of its own.
 */
package com.velralio.android.hybird.update.entity;

/**
* @desc 返回给app的实体类
*/

public class AppToJsUpdateEntity {

	private AppToJsUpdateError err;
	private AppToJsUpdateData data;
	
	public AppToJsUpdateError getErr() {
		return err;
	}
	public void setErr(AppToJsUpdateError err) {
		this.err = err;
	}
	public AppToJsUpdateData getData() {
		return data;
	}
	public void setData(AppToJsUpdateData data) {
		this.data = data;
	}
	

}
