package kr.co.cyvotec.naonmsgr.datastore;

import lombok.Getter;
import lombok.Setter;

/**
 * 언어 (이름, 코드 ko/en/ja/zh)
 */
@Getter
@Setter
public class Langauge {
	private String name;
	private String code;
}
