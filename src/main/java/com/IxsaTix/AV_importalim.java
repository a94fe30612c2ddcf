/*
 * Shows a scrolling list with two help entries for importing anniversary data, one for a PC-edited
 * text file and one for another reminder app's export. The activity installs SpeechListAdapter,
 * which pairs each title in mTitles with the text at the same index in mDialogue. For each row it
 * builds or reuses a SpeechView, a vertical pair of TextViews with the title above the
 * explanation.
 */
package com.IxsaTix;

import android.app.ListActivity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AV_importalim extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setListAdapter(new SpeechListAdapter(this));
	}
	
	/**
	 * Row i shows mTitles[i] with mDialogue[i]. getCount reads only mTitles, so both arrays must
	 * keep the same length, or getView throws ArrayIndexOutOfBoundsException for the extra title.
	 */
	private class SpeechListAdapter extends BaseAdapter {
		// 2개의 데이터를 String 배열로 선언
		private String[] mTitles = {
		
				" PC입력화일로 부터 데이타 가져오기",
				" '기념일 알리미 프로'로 부터 데이타 가져오기"
		};

		
		
		/**
		 * Each entry is help text for the title at the same index, and its embedded \n breaks
		 * render as separate lines in the TextView.
		 */
		private String[] mDialogue = {
				
				"PC에서 데이타를 일괄 입력하여 기알 새치미로 가져오시려면 우선 폰을 PC와 연결한 후 윈도우 탐색기로 외장메모리SDCARD) SampleWorks/com.IxsaTix/ 폴더안의 AVreminder35.txt 화일을 찾아 냅니다. 그리고 이 화일을 더블클릭하면 메모장으로 이 화일이 열립니다.(자동으로 안되면 수동으로 찾아 반드시 메모장으로 열어야 합니다.) \n이 화일에는 첫줄에 입력 예로 '0000-00-00양 축샘플 데이타' 라고 입력된 내용이 있는데 이 첫줄의 샘플 입력자료는 절대로 수정도 삭제도 하지 마시고 그대로 놔두시고 그 다음줄부터 한줄에 한가지 기념일씩을 추가하세요.(첫줄에 손대면 에러난다!!)자료를 추가하는 요령은 아래 내용을 밪드시 지켜서 입력해야 합니다. --- 반드시..꼭..제발.. \n\n<0>이 화일을 반드시 이 위치에 있어야 하므로 이곳에서 작업후 저장만 하시면 됩니다.--백업을 위해 다른곳에 사본 복사는 권장 \n<1>PC에서 작업시 데이타 작성용 입력 프로그램은 메모장을 이용한다. \n<2>아래 입력형식을 반드시 따라야 하며 한줄 입력후 리턴(입력)을 처 준다. \n<3>화일 이름은 반드시 AVreminder35.txt 여야하며 그대로 둬야한다.-- 리네임은 사절\n<4>저장위치는 반드시 외장메모리SDCARD) SampleWorks/com.IxsaTix/AVreminder35.txt 로 한다----그대로 두면됨...\n<5>데이타 입력형식(기념일 3가지를 입력한 아래 예 참조) \n\n   연도+날짜+양음력+윤달여부+구분+기념일명 ---줄 중간에는 공간이 없어야 하지만 평년을 의미하는 공간과 기념일명 중간의 공간만은 허용됨.\n여기서 년도와 날짜는 2011-03-20, 양력 음력여부는 양이나 음 한글자로, 윤달여부는 평년은 공간(스페이스) 윤년은 윤 으로 한글자 또는 공간, 기념일 구분란은 생,축,기,추,절,국 중에서 한글자로, 기념일명은 9자이내로(중간에 공간사용 가능)으로 입력하되 이줄의 이후에는 어떤 공간이든 내용이 없어야 합니다.--바로 리턴(입력)치세요.  -- 아래에 입력 예 참조\n   2011-06-02양 축아버지 제사\n   1967-12-29음윤생어머니 생신\n   1956-06-26음 기박사 취득일\n위의 예에서 양 또는 음 다음의 공간(스페이스)는 윤년이 아닌 평년을 의미함 --- 평년용과 기념일명 중간 이외의 공간은 절대 용납안됨을 명심!!\n공간(스페이스)는 기념일명 중간에만 사용가능함. -- (예) 어머니 생신 --- \n\n 기념일 2개나 3개 정도를 샘플로 입력하여 제대로 기알 새치미로 들어 오는지를 테스트한 후 본격적으로 이용하시길 권장합니다. \n작업중 실수로 이 화일을 망쳤을 경우에는 이 위치에서 아예 이 화일을 없애주세요. 삭제 또는 다른곳으로 이동. 그리고 나서 기알을 종료했다가 다시 열어서 관리>데이타가져오기 화면을 열면 자동으로 샘플화일이 생성 됩니다. \n",
				"'기념일 알리미 프로'로 부터 데이타를 가져올려고 하시는 분은 먼저 기알 프로에서 관리화면>데이타 내보내기를 터치해서 외장메모리에 데이타화일을 만든 후 기알 새치미로 와서 관리화면>데이타가져오기 화면에서 기알 프로로부터 데이타 가져오기를 하시면 됩니다.--- 모든 과정이 성공적인의 경우 한번만 수행해야 합니다. 데이타가 이중 입력될 수 있습니다. 데이타 화일이 만들어지는 위치는 외장메모리SDCARD) SampleWorks/com.AV_reminder/AVreminder18.txt 입니다. \n"
		
		};
		
				
		/**
		 * Context handed to each new SpeechView so it can create its child TextViews.
		 */
		private Context mContext;
		
		// 생성자
		public SpeechListAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mTitles.length;
		}

		/**
		 * The item is the position itself, autoboxed to an Integer, so callers get an index and
		 * not the title text.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SpeechView sv;
			// The list only hands back views this adapter returned, and getView only ever returns
			// SpeechView, so the cast below holds; a reused row keeps its layout and only has its
			// two texts replaced.
			if (convertView == null) {
				sv = new SpeechView(mContext, mTitles[position],
						mDialogue[position]);
			} else {
				sv = (SpeechView) convertView;
				sv.setTitle(mTitles[position]);
				sv.setDialogue(mDialogue[position]);
			}

			return sv;
		}
	}
	
	
	/**
	 * Stacks the title above the dialogue vertically; both fill the parent's width and wrap their
	 * height to the text.
	 */
	private class SpeechView extends LinearLayout {
		private TextView mTitle;
		private TextView mDialogue;

		public SpeechView(Context context, String title, String words) {
			super(context);

			this.setOrientation(VERTICAL);

			mTitle = new TextView(context);
			mTitle.setText(title);
			addView(mTitle, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			// Sizes are in raw pixels, 28 for the title and 23 for the body, so they do not scale
			// with screen density or the user's font setting.
			mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
			mTitle.setTextColor(Color.WHITE);
			// Opaque dark gray (alpha FF) behind white title text; the body below uses an opaque
			// purple background.
			mTitle.setBackgroundColor(0xFF222222);

			mDialogue = new TextView(context);
			mDialogue.setText(words);
			mDialogue.setBackgroundColor(0xFF553355);
			mDialogue.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23);

			addView(mDialogue, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}

		public void setTitle(String title) {
			mTitle.setText(title);
		}

		public void setDialogue(String words) {
			mDialogue.setText(words);
		}

	}
	
	
}
