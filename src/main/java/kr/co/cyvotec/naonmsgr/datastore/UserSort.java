/*
 * Sorts user lists in place with one of five comparators, which are built once in a static block
 * and chosen by sort. For the position mode, the logged-in user's organize sort type decides the
 * comparator: 1 uses position, 2 uses duty order and 3 uses the user-defined order. The other
 * modes sort by name or by status. Except for the recvIndex branch of the user-defined order,
 * every comparator falls back through a chain of keys that ends in user name and then empID.
 */
package kr.co.cyvotec.naonmsgr.datastore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import kr.co.cyvotec.naonmsgr.common.ConstDefine;
import kr.co.cyvotec.naonmsgr.datastore.DataStore.User;

public final class UserSort {
	private final static Comparator<User> mUserPositionComparator;
    private final static Comparator<User> mUserDutyOrderComparator;
    private final static Comparator<User> mUserDefineOrderComparator;
    private final static Comparator<User> mUserNameComparator;
    private final static Comparator<User> mUserStatusComparator;
	
	static {
        mUserPositionComparator = new UserPositionComparator();
        mUserDutyOrderComparator = new UserDutyOrderComparator();
        mUserDefineOrderComparator = new UserDefineOrderComparator();
        mUserNameComparator = new UserNameComparator();
        mUserStatusComparator = new UserStatusComparator();
    }

	/**
	 * Orders ascending by orderList, then posiClass, then user name, then empID. For two users
	 * with equal orderList and posiClass 2 and 3, the posiClass 2 user comes first.
	 */
	private static class UserPositionComparator implements Comparator<User> {
		
		@Override
		public int compare(User object1, User object2) {			
			if (object1.getOrderList() == object2.getOrderList()) {
				if (object1.getPosiClass() == object2.getPosiClass()) {
					if (object1.getUserName().compareTo(object2.getUserName()) == 0) {
						// Ties on user name are broken by empID, with the larger empID placed
						// after.
						if (object1.getEmpID() > object2.getEmpID())
							return 1;
						else
							return -1;
					} else {
						if (object1.getUserName().compareTo(object2.getUserName()) > 0)
							return 1;
						else if (object1.getUserName().compareTo(object2.getUserName()) < 0)
							return -1;
						else
							return 0;
					}
				} else {
					if (object1.getPosiClass() > object2.getPosiClass())
						return 1;
					else if (object1.getPosiClass() < object2.getPosiClass())
						return -1;
					else
						return 0;
				}
			} else {
				if (object1.getOrderList() > object2.getOrderList())
					return 1;
				else if (object1.getOrderList() < object2.getOrderList())
					return -1;
				else 
					return 0;
			}		
		}		
    }
	
	/**
	 * Puts dutyOrderList in front of the position chain, which otherwise matches
	 * UserPositionComparator.
	 */
	private static class UserDutyOrderComparator implements Comparator<User> {
		
		@Override
		public int compare(User object1, User object2) {			
			if (object1.getDutyOrderList() == object2.getDutyOrderList()) {
				if (object1.getOrderList() == object2.getOrderList()) {
					if (object1.getPosiClass() == object2.getPosiClass()) {
						if (object1.getUserName().compareTo(object2.getUserName()) == 0) {
							if (object1.getEmpID() > object2.getEmpID())
								return 1;
							else
								return -1;
						} else {
							if (object1.getUserName().compareTo(object2.getUserName()) > 0)
								return 1;
							else if (object1.getUserName().compareTo(object2.getUserName()) < 0)
								return -1;
							else
								return 0;
						}
					} else {
						if (object1.getPosiClass() > object2.getPosiClass())
							return 1;
						else if (object1.getPosiClass() < object2.getPosiClass())
							return -1;
						else
							return 0;
					}
				} else {
					if (object1.getOrderList() > object2.getOrderList())
						return 1;
					else if (object1.getOrderList() < object2.getOrderList())
						return -1;
					else 
						return 0;
				}					
			} else {
				if (object1.getDutyOrderList() > object2.getDutyOrderList())
					return 1;
				else if (object1.getDutyOrderList() < object2.getDutyOrderList())
					return -1;
				else
					return 0;
			}			
		}		
    }
	
	/**
	 * Puts userOrderList in front of the position chain, unless the service-customer constant is
	 * 1.
	 */
	private static class UserDefineOrderComparator implements Comparator<User> {
		
		@Override
		public int compare(User object1, User object2) {
			// In that configuration only recvIndex counts, in descending order, so a user with
			// recvIndex 5 comes before one with 2.
			if (ConstStore.SERIVCE_CUSTOMERS == 1) {
				if (object1.getRecvIndex() > object2.getRecvIndex())
					return -1;
				else if (object1.getRecvIndex() < object2.getRecvIndex())
					return 1;
				else 
					return 0;
			}

			if (object1.getUserOrderList() == object2.getUserOrderList()) {
				if (object1.getOrderList() == object2.getOrderList()) {
					if (object1.getPosiClass() == object2.getPosiClass()) {
						if (object1.getUserName().compareTo(object2.getUserName()) == 0) {
							if (object1.getEmpID() > object2.getEmpID())
								return 1;
							else
								return -1;
						} else {
							if (object1.getUserName().compareTo(object2.getUserName()) > 0)
								return 1;
							else if (object1.getUserName().compareTo(object2.getUserName()) < 0)
								return -1;
							else
								return 0;
						}
					} else {
						if (object1.getPosiClass() > object2.getPosiClass())
							return 1;
						else if (object1.getPosiClass() < object2.getPosiClass())
							return -1;
						else
							return 0;
					}
				} else {
					if (object1.getOrderList() > object2.getOrderList())
						return 1;
					else if (object1.getOrderList() < object2.getOrderList())
						return -1;
					else 
						return 0;
				}									
			} else {
				if (object1.getUserOrderList() > object2.getUserOrderList())
					return 1;
				else if (object1.getUserOrderList() < object2.getUserOrderList())
					return -1;
				else
					return 0;
			}
		}
    }
	
	/**
	 * Orders by String.compareTo on user names, which compares UTF-16 code units and ignores
	 * locale, then by empID.
	 */
	private static class UserNameComparator implements Comparator<User> {
		
		@Override
		public int compare(User object1, User object2) {			
			if (object1.getUserName().compareTo(object2.getUserName()) == 0) {
				if (object1.getEmpID() > object2.getEmpID())
					return 1;
				else
					return -1;
			} else {
				if (object1.getUserName().compareTo(object2.getUserName()) > 0)
					return 1;
				else if (object1.getUserName().compareTo(object2.getUserName()) < 0)
					return -1;
				else
					return 0;
			}
		}
    }	
	
	/**
	 * Orders by userStatus in descending order, so a higher status value comes first, and ties
	 * fall back to name and then empID.
	 */
	private static class UserStatusComparator implements Comparator<User> {
		
		@Override
		public int compare(User object1, User object2) {	
			if (object1.getUserStatus() == object2.getUserStatus()) {
				if (object1.getUserName().compareTo(object2.getUserName()) == 0) {
					if (object1.getEmpID() > object2.getEmpID())
						return 1;
					else
						return -1;
				} else {
					if (object1.getUserName().compareTo(object2.getUserName()) > 0)
						return 1;
					else if (object1.getUserName().compareTo(object2.getUserName()) < 0)
						return -1;
					else
						return 0;
				}
			} else {
				if (object1.getUserStatus() > object2.getUserStatus())
					return -1;
				else if (object1.getUserStatus() < object2.getUserStatus())
					return 1;
				else
					return 0;
			}
		}
    }
		
	/**
	 * Returns false without touching the list for an unknown mode, or for position mode when the
	 * organize sort type is not 1, 2 or 3; otherwise it sorts in place and returns true.
	 */
	public static final boolean sort(ArrayList<User> userList, ConstDefine.USER_SORTMODE sortmode) {
		Comparator<User> comparator;
		switch (sortmode) {
		case USER_SORTMODE_POSITION:
			if ( DataStore.getLoginUser().getOrganizeSortType() == 1 ) {
				comparator = mUserPositionComparator;
			} else if ( DataStore.getLoginUser().getOrganizeSortType() == 2 ) {
				comparator = mUserDutyOrderComparator;
			} else if ( DataStore.getLoginUser().getOrganizeSortType() == 3 ) {
				comparator = mUserDefineOrderComparator;
			}
			else
				return false;
			break;
		case USER_SORTMODE_NAME:
			comparator = mUserNameComparator;
			break;
		case USER_SORTMODE_STATUS: 
			comparator = mUserStatusComparator;
			break;
		default:
			return false;
		}
		
		// Collections.sort is a stable sort and changes the caller's list directly.
		Collections.sort(userList, comparator);
		return true;
	}
}
