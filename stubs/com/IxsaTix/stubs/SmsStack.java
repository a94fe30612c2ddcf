package com.IxsaTix.stubs;

import android.telephony.SmsManager;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Stand-in for the phone's SMS stack (stubs/). Robolectric records what is sent, but its SmsManager
 * cannot divide a text ("Sms is not supported"). This divides it as the phone does: a text in the
 * GSM 7-bit alphabet goes in one part of up to 160 septets or in parts of 153 (an extension
 * character takes two), any other text in one part of up to 70 UTF-16 units or in parts of 67,
 * and no character is cut in two.
 */
@Implements(SmsManager.class)
public class SmsStack extends ShadowSmsManager {
	private static final String GSM = "@£$¥èéùìòÇ\nØø\rÅåΔ_ΦΓΛΩΠΨΣΘΞÆæßÉ !\"#¤%&'()*+,-./0123456789:;<=>?"
			+ "¡ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÑÜ§¿abcdefghijklmnopqrstuvwxyzäöñüà";
	private static final String GSM_EXTENSION = "\f^{}\\[~]|€";

	@Implementation
	protected ArrayList<String> divideMessage(String text) {
		boolean gsm = true;
		int septets = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (GSM.indexOf(c) >= 0) {
				septets++;
			} else if (GSM_EXTENSION.indexOf(c) >= 0) {
				septets += 2;
			} else {
				gsm = false;
			}
		}
		int limit = gsm ? (septets <= 160 ? 160 : 153) : (text.length() <= 70 ? 70 : 67);
		ArrayList<String> parts = new ArrayList<>();
		int start = 0;
		int size = 0;
		for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
			int c = text.codePointAt(i);
			int w = gsm ? (GSM_EXTENSION.indexOf(c) >= 0 ? 2 : 1) : Character.charCount(c);
			if (size + w > limit) {
				parts.add(text.substring(start, i));
				start = i;
				size = 0;
			}
			size += w;
		}
		if (start < text.length()) {
			parts.add(text.substring(start));
		}
		return parts;
	}
}
