/*
 * Response extending BaseResult with a BigDecimal total, a list of CashRequest entries and a more
 * flag; all three are stored and returned unchanged.
 */
package com.obvotix.egghome.api.response;

import java.math.BigDecimal;
import java.util.List;

public class CashListResp extends BaseResult {

	private static final long serialVersionUID = -3953042081861855538L;
	private BigDecimal cashSum;
	private List<CashRequest> list;
	/**
	 * Defaults to false when never set.
	 */
	private boolean more;


	public boolean isMore() {
		return more;
	}

	public void setMore(boolean more) {
		this.more = more;
	}

	public List<CashRequest> getList() {
		return list;
	}

	public void setList(List<CashRequest> list) {
		this.list = list;
	}

	public BigDecimal getCashSum() {
		return cashSum;
	}

	public void setCashSum(BigDecimal cashSum) {
		this.cashSum = cashSum;
	}
	
	
}
