/*
 * Empty ARouter provider contract that adds no methods to IProvider.
 */
package com.cv.media.c.interfaces.service.home;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IHomeService extends IProvider  {

}
