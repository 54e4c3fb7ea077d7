package kr.co.cyvotec.naonmsgr.datastore;

import lombok.Getter;
import lombok.Setter;

/**
 * 메신저 서버 정보 (svrType 1: 세션, 2: 채팅, 3: 파일)
 */
@Setter
public class MsgrServerInfo {
	@Getter private String ip;
	@Getter private int port;
	private int serverOsBitType;
	private int sessCnt;
	private int svrId;
	@Getter private int svrType;
}
