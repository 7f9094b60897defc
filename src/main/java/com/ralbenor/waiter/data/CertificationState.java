/*
 * Merchant review status and failure reason, mapped by plain field names.
 */
package com.ralbenor.waiter.data;

public class CertificationState {
	public String qztRealStatus;//商户审核状态
	public String qztMemo;//审核失败原因
}
