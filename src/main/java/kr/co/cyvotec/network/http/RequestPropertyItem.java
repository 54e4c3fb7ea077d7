package kr.co.cyvotec.network.http;

// 요청 헤더 항목 (필드명, 값)
public class RequestPropertyItem {
	private String field;
	private String newValue;

	public RequestPropertyItem(String field, String newValue) {
		this.field = field;
		this.newValue = newValue;
	}

	public String getField() {
		return field;
	}

	public String getNewValue() {
		return newValue;
	}
}
