package com.cv.media.module.account.login;

import app.net.model.BaseModel;

/**
 * Result of the device activation call; callers only look at the response status, not at any
 * field of it.
 */
public class ActivationResult extends BaseModel {
}
