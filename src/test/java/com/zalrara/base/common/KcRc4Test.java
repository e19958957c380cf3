package com.zalrara.base.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** RC4 as the account file and the TCP packets use it. */
public class KcRc4Test {
	@Test
	public void encryptsToTheRc4KeystreamAndBack() {
		// Nine input bytes give eighteen upper-case hex digits.
		assertEquals("BBF316E8D940AF0AD3", KcRc4.encry_RC4_string("Plaintext", "Key"));
		assertEquals("账号:1001,", KcRc4.decry_RC4(KcRc4.encry_RC4_string("账号:1001,", "k"), "k"));
	}
}
