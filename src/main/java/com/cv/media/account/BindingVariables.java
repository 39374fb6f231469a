/*
 * Lists the variable ids the account layouts bind, from accountHint 1 to spinnerSelection 43, as
 * plain int constants.
 */
package com.cv.media.account;

/**
 * Variable ids of the account layouts, equal to the ids of the same names in BR; all and _all are
 * the same id 0.
 */
public class BindingVariables {
  public static final int _all = 0;

  /**
   * Ids other than the 0 aliases are all distinct, since a binding tells variables apart only by
   * id; numbers left out, such as 2 to 23, are simply not listed here.
   */
  public static final int accountHint = 1;

  public static final int accountText = 25;

  public static final int all = 0;

  public static final int emailHint = 26;

  public static final int emailInvalid = 27;

  public static final int emailText = 28;

  public static final int inputEnabled = 31;

  public static final int loginType = 33;

  public static final int passwordHint = 35;

  public static final int passwordInvalid = 36;

  public static final int passwordText = 37;

  public static final int passwordVisible = 38;

  public static final int secondaryText = 39;

  public static final int spinnerSelection = 43;

  public static final int viewModel = 24;
}
