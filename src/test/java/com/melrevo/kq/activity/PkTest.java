package com.melrevo.kq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import cn.brivoto.kq.R;
import cn.brivoto.kq.Screens;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.server.State;

public class PkTest extends Screens {
	/** The carousel from the matches tab's PK button: one PK I can take at a time, newest first; the arrows page, 查看全部 opens the hall. */
	@Test
	public void carouselPagesThroughOpenPks() {
		MainActivity main = start();
		tap(main.findViewById(R.id.tab_match));
		tap(main.findViewById(R.id.icon_clock));
		ViewPagerPKActivity pk = next(main);
		View pager = pk.findViewById(R.id.vpager);
		assertTrue(until(() -> texts(pager).contains("老球迷张叔 发起的PK")));
		assertTrue(texts(pager).contains("皇家马德里\n主胜 1.90\nVS\n巴塞罗那\n客胜 3.80\n发起人选择：主胜\n奖金：1800积分\n接盘需600积分"));
		assertEquals(View.GONE, pk.findViewById(R.id.img_right).getVisibility());
		tap(pk.findViewById(R.id.img_left));
		assertTrue(until(() -> texts(pager).contains("红魔小美 发起的PK")));
		assertTrue(texts(pager).contains("利物浦\n大球 1.90\nVS\n曼城\n小球 1.90\n发起人选择：小球\n奖金：400积分\n接盘需200积分"));
		tap(pk.findViewById(R.id.img_right));
		assertTrue(until(() -> texts(pager).contains("老球迷张叔 发起的PK")));
		tap(pk.findViewById(R.id.see_more));
		GameActivity hall = next(pk);
		assertTrue(until(() -> texts(hall.findViewById(R.id.vPager)).contains("老球迷张叔\n发起了PK")));
	}

	/** The PK hall tab: 猜胜负 (3W) cards and the 大小球 (TO) list; the filter popup reloads the list. */
	@Test
	public void hallListsPksAndFilterReloads() {
		MainActivity main = start();
		tap(main.findViewById(R.id.tab_game));
		View game = page(main, GameFragment.class).getView(), lists = game.findViewById(R.id.vPager);
		assertTrue(until(() -> texts(lists).contains("金靴少年\n发起了PK")));
		String all = texts(lists);
		assertTrue(all, all.contains("老球迷张叔\n发起了PK") && all.contains("足球老李\n发起了PK") && all.contains("球迷小王\n发起了PK"));
		// 大小球: the TO PKs, open (待接盘) and ended
		tap(game.findViewById(R.id.all));
		assertEquals(1, ((android.support.v4.view.ViewPager) lists).getCurrentItem());
		assertTrue(all, all.contains("利物浦\n奖金：400\n曼城\n待接盘\n大球\n1.90\n红魔小美") && all.contains("上海海港\n已结束\n山东泰山\n蓝军阿杰"));

		tap(game.findViewById(R.id.icon_screen));
		PopupWindow pop = shadowOf(main.getApplication()).getLatestPopupWindow();
		tap(pop.getContentView().findViewById(R.id.rel_end));
		tap(pop.getContentView().findViewById(R.id.ll_exit));
		assertTrue(until(() -> !texts(lists).contains("老球迷张叔\n发起了PK")));
		all = texts(lists);
		assertTrue(all, all.contains("球迷小王\n发起了PK") && all.contains("金靴少年\n发起了PK") && !all.contains("足球老李\n发起了PK"));
		// league 西甲 and back to all states
		tap(game.findViewById(R.id.icon_screen));
		pop = shadowOf(main.getApplication()).getLatestPopupWindow();
		tap(pop.getContentView().findViewById(R.id.rel_all));
		tap(pop.getContentView().findViewById(R.id.rel_xijia));
		tap(pop.getContentView().findViewById(R.id.ll_exit));
		assertTrue(until(() -> texts(lists).contains("老球迷张叔\n发起了PK")));
		all = texts(lists);
		assertTrue(all, all.contains("金靴少年\n发起了PK") && !all.contains("球迷小王\n发起了PK"));
		tap(game.findViewById(R.id.icon_screen));
		pop = shadowOf(main.getApplication()).getLatestPopupWindow();
		tap(pop.getContentView().findViewById(R.id.rel_all1));
		tap(pop.getContentView().findViewById(R.id.ll_exit));
		assertTrue(until(() -> texts(lists).contains("球迷小王\n发起了PK")));
	}

	// ---- helpers ----

	/** The page (fragment) of class c that main shows. */
	static <T extends android.support.v4.app.Fragment> T page(MainActivity main, Class<T> c) {
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
		throw new AssertionError("no " + c.getSimpleName());
	}

	/** waitFor, with more patience: replies can be slow when the machine is busy. */
	static boolean until(BooleanSupplier done) {
		for (int i = 0; i < 10; i++) if (waitFor(done)) return true;
		return false;
	}
}
