/*
 * Flattens fixtures into a display list. For each run of same-day fixtures it adds a FIXTURE_TIME
 * header carrying the time and count, then a FIXTURE_LEAGUE header per league, each followed by
 * that league's fixtures in first-seen order. The fields dataList, dayList, timeJson and mFixCount
 * are shared between getFixtureData and addDayData across one pass. The returned list is the
 * dataList field itself and is refilled on the next call.
 */
package com.galmevo.bts.utils;

import com.galmevo.bts.json.fixture.FixtureJson;
import com.galmevo.bts.ui.home.adapter.ViewType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 游戏排序
 * 
 */
public class FixtureSort {

	public List<FixtureJson> dataList = new ArrayList<FixtureJson>();

	public List<FixtureJson> dayList = new ArrayList<FixtureJson>();

	public long bigerTs;

	public long smallerTs;

	FixtureJson timeJson;

	private int mFixCount;

	public List<FixtureJson> getFixtureData(List<FixtureJson> repo) {

		dataList.clear();
		dataList.clear();
		mFixCount = 0;

		// repo must be non-empty, since get(0) throws otherwise.
		smallerTs = repo.get(0).st;

		bigerTs = smallerTs;

		long lastTs, nowTs;

		lastTs = repo.get(0).st;
		for (int i = 0; i < repo.size(); i++) {
			FixtureJson json = repo.get(i);

			if (json.st < smallerTs) {
				smallerTs = json.st;
			}

			if (json.st > bigerTs) {
				bigerTs = json.st;
			}

			if (dataList.isEmpty()) {
				timeJson = new FixtureJson();
				timeJson.dateType = ViewType.FIXTURE_TIME;
				timeJson.time = json.st;
				mFixCount = 0;
				dataList.add(timeJson);
			}

			nowTs = json.st;
			// Days are detected by comparing each fixture with the previous one, so fixtures from
			// one day must be adjacent in repo to share a header.
			if (BHTimeUtils.isSameDay(1000L * json.st, 1000L * lastTs)) {
				dayList.add(json);
				mFixCount++;

				if (i == repo.size() - 1) {
					timeJson.fixCount = mFixCount;
					addDayData(json);
				}

			} else {
				// 添加总数
				if (null != timeJson) {
					timeJson.fixCount = mFixCount;
				}
				// addDayData flushes the previous day's dayList; the current fixture is not in it
				// yet. Trace with days D1,D1,D2: header H1, then a and b are buffered, and c
				// closes H1 with count 2. a and b are flushed, H2 is added, and as c is last, H2
				// gets count 1 and c is flushed.
				addDayData(json);// 开始新的一天

				timeJson = new FixtureJson();
				timeJson.dateType = ViewType.FIXTURE_TIME;
				timeJson.time = json.st;
				// This stale count is overwritten when the new day closes.
				timeJson.fixCount = mFixCount;
				mFixCount = 0;
				dataList.add(timeJson);

				dayList.add(json);
				mFixCount++;

				if (i == repo.size() - 1) {
					timeJson.fixCount = mFixCount;
					mFixCount = 0;
					addDayData(json);
				}

			}
			lastTs = nowTs;

		}

		return dataList;
	}
	
	/**
	 * Only recomputes smallerTs and bigerTs and returns repo unchanged; dataList is cleared but
	 * not refilled. repo must be non-empty.
	 */
	public List<FixtureJson> getTagFixtureData(List<FixtureJson> repo) {

		dataList.clear();
		dataList.clear();
		mFixCount = 0;

		smallerTs = repo.get(0).st;

		bigerTs = smallerTs;

		for (int i = 0; i < repo.size(); i++) {
			FixtureJson json = repo.get(i);

			if (json.st < smallerTs) {
				smallerTs = json.st;
			}

			if (json.st > bigerTs) {
				bigerTs = json.st;
			}

		}

		return repo;
	}
	

	/**
	 * 当前一天的统计
	 * 
	 */
	private void addDayData(FixtureJson json) {


		// keyList keeps leagues in first-seen order, which HashMap iteration does not guarantee.
		List<String> keyList = new ArrayList<String>();

		HashMap<String, ArrayList<FixtureJson>> listData = new HashMap<String, ArrayList<FixtureJson>>();

		for (FixtureJson tempJson : dayList) {

			if (tempJson.league == null) {
				// Fixtures without a league still count toward the day's fixCount but are left out
				// of the output.
				continue;
			}

			if (listData.containsKey(tempJson.league.league_id)) {
				ArrayList<FixtureJson> tempList = listData.get(tempJson.league.league_id);
				tempList.add(tempJson);
			} else {
				ArrayList<FixtureJson> tempList = new ArrayList<FixtureJson>();
				tempList.add(tempJson);
				listData.put(tempJson.league.league_id, tempList);
				keyList.add(tempJson.league.league_id);
			}

		}

		for (String key : keyList) {

			FixtureJson leagueJson = new FixtureJson();
			leagueJson.dateType = ViewType.FIXTURE_LEAGUE;
			leagueJson.leagueItem = listData.get(key).get(0).league;
			dataList.add(leagueJson);
			dataList.addAll(listData.get(key));
		}

		dayList.clear();

	}

}
