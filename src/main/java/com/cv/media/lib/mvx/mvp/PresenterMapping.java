package com.cv.media.lib.mvx.mvp;

import java.util.HashMap;

/**
 * 各模块通过实现此接口登记 {@code View → Presenter} 的映射关系。
 */
public interface PresenterMapping {
    /**
     * 注册该模块下的映射关系。
     *
     * @param mapping View → Presenter 映射表
     */
    void registerMappings(HashMap<Class<? extends BaseView>, Class<? extends BasePresenter>> mapping);
}
