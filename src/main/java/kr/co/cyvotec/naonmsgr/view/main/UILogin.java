package kr.co.cyvotec.naonmsgr.view.main;

/**
 * 런처 화면. 로그인 화면은 네이티브 로그인(UILoginPkg)을 쓴다.
 */
public class UILogin extends UILoginPkg {
}
