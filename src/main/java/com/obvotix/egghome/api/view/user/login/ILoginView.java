/*
 * Empty interface with no methods, so implementing it adds no obligations.
 */
package com.obvotix.egghome.api.view.user.login;

public interface ILoginView {
}
