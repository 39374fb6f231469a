/*
 * Empty ARouter provider contract that declares nothing beyond IProvider.
 */
package com.cv.media.c.interfaces.service.feedback;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IFeedBackService extends IProvider  {

}
