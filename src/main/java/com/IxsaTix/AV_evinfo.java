package com.IxsaTix;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The events part's information screen: the four kinds of event that AV_eventInput's tabs enter.
 */
public class AV_evinfo extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setText("*** 행사 등록 안내 ***\n\n"
				+ "특정주: 매월 몇번째 주의 무슨 요일 (예: 매월 2번째주 화요일)\n\n"
				+ "특정주일: 매월 첫번째..마지막 무슨 요일 (예: 매월 마지막 금요일)\n\n"
				+ "연 간: 매년 몇월 몇번째 주의 무슨 요일 (예: 05월 2번째주 일요일)\n\n"
				+ "특정일: 매월 며칠부터 며칠간, 양력 또는 음력 (예: 음력 15일부터 1일간)");
		setContentView(tv);
	}
}
