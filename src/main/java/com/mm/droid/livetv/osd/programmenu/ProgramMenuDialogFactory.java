/*
 * Factory whose create ignores its fragment manager, channel map and type list, and always returns
 * ProgramMenuFragmentDialogMfcHot.newInstance().
 */
package com.mm.droid.livetv.osd.programmenu;

import androidx.fragment.app.FragmentManager;

import com.mm.droid.livetv.model.Channel;

import java.util.List;
import java.util.Map;

/**
 * Program 菜单工厂类
 *
 */
public class ProgramMenuDialogFactory {
	public static ProgramMenuFragmentDialogMfcHot create(FragmentManager fragmentManager,
			Map<String, List<Channel>> classifyMap, List<String> typeList) {
		return ProgramMenuFragmentDialogMfcHot.newInstance();
	}
}
