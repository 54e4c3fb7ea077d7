package kr.co.cyvotec.naonmsgr.datastore;

import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

/**
 * 메신저 서버 목록과 사용 설정
 */
public class MsgrServerInfoList {
	@Getter private final ArrayList<MsgrServerInfo> msgrServerInfoList = new ArrayList<MsgrServerInfo>();
	@Getter @Setter private boolean mobileMessengerUseYn;
	@Getter @Setter private boolean fileTransferYn;
	@Getter @Setter private boolean userIdCmpDupl;
	@Getter @Setter private int msgrServerType;
	@Setter private String gwVer;

	public void addMsgrServerInfo(MsgrServerInfo info) {
		msgrServerInfoList.add(info);
	}

	public int size() {
		return msgrServerInfoList.size();
	}

	public void removeAll() {
		msgrServerInfoList.clear();
	}

	/** 그룹웨어 버전 ("6.0") 숫자, 없으면 0 */
	public float getFloatGwVer() {
		try {
			return Float.parseFloat(gwVer);
		} catch (Exception e) {
			return 0;
		}
	}
}
