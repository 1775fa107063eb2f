/*
 * Empty interface, so implementers need provide no methods.
 */
package com.obvotix.egghome.api.view.user.login;

public interface IRegisterView {
}
