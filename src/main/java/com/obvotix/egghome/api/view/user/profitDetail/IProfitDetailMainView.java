/*
 * Empty interface that declares no callbacks for its implementers.
 */
package com.obvotix.egghome.api.view.user.profitDetail;

public interface IProfitDetailMainView {
}
