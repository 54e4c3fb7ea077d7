/*
 * Holds a user's affiliated departments in an in-memory list that keeps insertion order and
 * accepts duplicates. Lookups compare getDeptId() with the given id, scanning in order and taking
 * the first match. getAffiliatesDeptList returns the live list, so callers that change it change
 * this store.
 */
package kr.co.cyvotec.naonmsgr.datastore;

import java.util.ArrayList;

/**
 * 소속부서
 *
 */
public class AffiliatesDeptList {
	ArrayList<AffiliatesDept> mAffiliatesDeptList = new ArrayList<AffiliatesDept>();

	/**
	 * 소속부서 리스트
	 * @return
	 */
	public ArrayList<AffiliatesDept> getAffiliatesDeptList() {
		return mAffiliatesDeptList;
	}
	
	/**
	 * 부서 추가
	 * @param value
	 */
	public void addAffiliatesDept(AffiliatesDept value) {
		mAffiliatesDeptList.add(value);
	}
	
	/**
	 * 부서찾기
	 * @param deptId
	 * @return
	 */
	public AffiliatesDept findAffiliatesDept(String deptId) {
		AffiliatesDept affiliatesDept = null;

		for (int i = 0; i < mAffiliatesDeptList.size(); i++) {
			affiliatesDept = mAffiliatesDeptList.get(i);

			// A department whose id is null throws NullPointerException here.
			if (affiliatesDept.getDeptId().equals(deptId) == true)
				return affiliatesDept;
		}

		return null;
	}
	/**
	 * 선택위치를 구한다.
	 * @param deptId
	 * @return
	 */
	public int getSelectedIndex(String deptId) {
		// Stays 0 when no id matches, so a miss looks the same as a match at the first position.
		int index = 0;

		for (int i = 0; i < mAffiliatesDeptList.size(); i++) {
			AffiliatesDept affiliatesDept = mAffiliatesDeptList.get(i);

			if (affiliatesDept.getDeptId().equals(deptId) == true) {
				index = i;
				break;
			}
		}

		return index;
	}
	
	/**
	 * 부서 갯수
	 * @return
	 */
	public int size() {
		return mAffiliatesDeptList.size();
	}

	/**
	 * 모두 삭제
	 */
	public void removeAll() {
		mAffiliatesDeptList.clear();
	}
}
