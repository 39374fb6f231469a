package com.cv.media.account.login;

import java.io.Serializable;

/**
 * One client entry of the user info list; carried along with the user info.
 */
public class ClientInfo implements Serializable {
}
