/*
 * Holds command codes as byte arrays, each built once at class load from a four-digit hex string
 * through HexUtil.hexStringToBytes. Blank lines split them into groups. Many codes sit beside a
 * partner whose first hex digit is 8 instead of 0 and whose last digit differs by one, as 8000 and
 * 0001 do.
 */
package com.bbpos.bbdevice001;

/**
 * Class for command codes used in this interface.
 */
public class CommandCodes {

	/**
	 * Each field is one array shared by every caller, so writing into it changes the code for all
	 * users; copy it before changing it.
	 */
	public static final byte[] commandCode8000 = HexUtil.hexStringToBytes("8000");
	public static final byte[] commandCode0001 = HexUtil.hexStringToBytes("0001");
	public static final byte[] commandCode8004 = HexUtil.hexStringToBytes("8004");
	public static final byte[] commandCode0005 = HexUtil.hexStringToBytes("0005");
	public static final byte[] commandCode0006 = HexUtil.hexStringToBytes("0006");
	public static final byte[] commandCode8007 = HexUtil.hexStringToBytes("8007");
	public static final byte[] commandCode0008 = HexUtil.hexStringToBytes("0008");
	public static final byte[] commandCode8009 = HexUtil.hexStringToBytes("8009");
	public static final byte[] commandCode0026 = HexUtil.hexStringToBytes("0026");
	public static final byte[] commandCode8027 = HexUtil.hexStringToBytes("8027");
	public static final byte[] commandCode0290 = HexUtil.hexStringToBytes("0290");
	public static final byte[] commandCode8291 = HexUtil.hexStringToBytes("8291");
	public static final byte[] commandCode800A = HexUtil.hexStringToBytes("800A");
	public static final byte[] commandCode000B = HexUtil.hexStringToBytes("000B");
	public static final byte[] commandCode800C = HexUtil.hexStringToBytes("800C");
	public static final byte[] commandCode000D = HexUtil.hexStringToBytes("000D");
	public static final byte[] commandCode800E = HexUtil.hexStringToBytes("800E");
	public static final byte[] commandCode000F = HexUtil.hexStringToBytes("000F");
	public static final byte[] commandCode0010 = HexUtil.hexStringToBytes("0010");
	public static final byte[] commandCode8032 = HexUtil.hexStringToBytes("8032");
	public static final byte[] commandCode0033 = HexUtil.hexStringToBytes("0033");
	public static final byte[] commandCode8100 = HexUtil.hexStringToBytes("8100");
	
	public static final byte[] commandCode0101 = HexUtil.hexStringToBytes("0101");
	public static final byte[] commandCode0102 = HexUtil.hexStringToBytes("0102");
	public static final byte[] commandCode8103 = HexUtil.hexStringToBytes("8103");
	public static final byte[] commandCode8104 = HexUtil.hexStringToBytes("8104");
	public static final byte[] commandCode0105 = HexUtil.hexStringToBytes("0105");
	public static final byte[] commandCode0106 = HexUtil.hexStringToBytes("0106");
	public static final byte[] commandCode8107 = HexUtil.hexStringToBytes("8107");
	public static final byte[] commandCode8108 = HexUtil.hexStringToBytes("8108");
	public static final byte[] commandCode0109 = HexUtil.hexStringToBytes("0109");
	public static final byte[] commandCode010A = HexUtil.hexStringToBytes("010A");
	public static final byte[] commandCode810B = HexUtil.hexStringToBytes("810B");
	public static final byte[] commandCode8116 = HexUtil.hexStringToBytes("8116");
	public static final byte[] commandCode0117 = HexUtil.hexStringToBytes("0117");
	public static final byte[] commandCode0118 = HexUtil.hexStringToBytes("0118");
	public static final byte[] commandCode8119 = HexUtil.hexStringToBytes("8119");
	
	public static final byte[] commandCode010C = HexUtil.hexStringToBytes("010C");
	public static final byte[] commandCode810D = HexUtil.hexStringToBytes("810D");
	public static final byte[] commandCode810E = HexUtil.hexStringToBytes("810E");
	public static final byte[] commandCode010F = HexUtil.hexStringToBytes("010F");
	public static final byte[] commandCode0110 = HexUtil.hexStringToBytes("0110");
	public static final byte[] commandCode8111 = HexUtil.hexStringToBytes("8111");
	public static final byte[] commandCode0112 = HexUtil.hexStringToBytes("0112");
	public static final byte[] commandCode8113 = HexUtil.hexStringToBytes("8113");
	public static final byte[] commandCode8114 = HexUtil.hexStringToBytes("8114");
	public static final byte[] commandCode0115 = HexUtil.hexStringToBytes("0115");
	
	public static final byte[] commandCode8200 = HexUtil.hexStringToBytes("8200");
	public static final byte[] commandCode0201 = HexUtil.hexStringToBytes("0201");
	
	public static final byte[] commandCode8202 = HexUtil.hexStringToBytes("8202");
	public static final byte[] commandCode0203 = HexUtil.hexStringToBytes("0203");
	public static final byte[] commandCode0204 = HexUtil.hexStringToBytes("0204");
	public static final byte[] commandCode8205 = HexUtil.hexStringToBytes("8205");
	public static final byte[] commandCode8206 = HexUtil.hexStringToBytes("8206");
	public static final byte[] commandCode0207 = HexUtil.hexStringToBytes("0207");
	public static final byte[] commandCode0208 = HexUtil.hexStringToBytes("0208");
	public static final byte[] commandCode8209 = HexUtil.hexStringToBytes("8209");
	public static final byte[] commandCode020A = HexUtil.hexStringToBytes("020A");
	public static final byte[] commandCode820B = HexUtil.hexStringToBytes("820B");
	public static final byte[] commandCode820C = HexUtil.hexStringToBytes("820C");
	public static final byte[] commandCode020D = HexUtil.hexStringToBytes("020D");
	public static final byte[] commandCode0212 = HexUtil.hexStringToBytes("0212");
	public static final byte[] commandCode8213 = HexUtil.hexStringToBytes("8213");
	public static final byte[] commandCode8214 = HexUtil.hexStringToBytes("8214");
	public static final byte[] commandCode0215 = HexUtil.hexStringToBytes("0215");
	
	public static final byte[] commandCode8218 = HexUtil.hexStringToBytes("8218");
	public static final byte[] commandCode0219 = HexUtil.hexStringToBytes("0219");
	public static final byte[] commandCode0226 = HexUtil.hexStringToBytes("0226");
	public static final byte[] commandCode8227 = HexUtil.hexStringToBytes("8227");
	public static final byte[] commandCode0228 = HexUtil.hexStringToBytes("0228");
	public static final byte[] commandCode8229 = HexUtil.hexStringToBytes("8229");
	public static final byte[] commandCode822A = HexUtil.hexStringToBytes("822A");
	public static final byte[] commandCode022B = HexUtil.hexStringToBytes("022B");
	public static final byte[] commandCode822C = HexUtil.hexStringToBytes("822C");
	public static final byte[] commandCode022D = HexUtil.hexStringToBytes("022D");
	public static final byte[] commandCode822E = HexUtil.hexStringToBytes("822E");
	public static final byte[] commandCode022F = HexUtil.hexStringToBytes("022F");
	public static final byte[] commandCode0230 = HexUtil.hexStringToBytes("0230");
	public static final byte[] commandCode8231 = HexUtil.hexStringToBytes("8231");
	public static final byte[] commandCode0232 = HexUtil.hexStringToBytes("0232");
	public static final byte[] commandCode8233 = HexUtil.hexStringToBytes("8233");
	public static final byte[] commandCode8234 = HexUtil.hexStringToBytes("8234");
	public static final byte[] commandCode0235 = HexUtil.hexStringToBytes("0235");
	public static final byte[] commandCode8236 = HexUtil.hexStringToBytes("8236");
	public static final byte[] commandCode0237 = HexUtil.hexStringToBytes("0237");
	public static final byte[] commandCode8238 = HexUtil.hexStringToBytes("8238");
	public static final byte[] commandCode0239 = HexUtil.hexStringToBytes("0239");
	public static final byte[] commandCode823A = HexUtil.hexStringToBytes("823A");
	public static final byte[] commandCode023B = HexUtil.hexStringToBytes("023B");
	public static final byte[] commandCode023C = HexUtil.hexStringToBytes("023C");
	public static final byte[] commandCode823D = HexUtil.hexStringToBytes("823D");
	public static final byte[] commandCode023E = HexUtil.hexStringToBytes("023E");
	public static final byte[] commandCode823F = HexUtil.hexStringToBytes("823F");
	public static final byte[] commandCode0240 = HexUtil.hexStringToBytes("0240");
	public static final byte[] commandCode8241 = HexUtil.hexStringToBytes("8241");
	public static final byte[] commandCode0248 = HexUtil.hexStringToBytes("0248");
	public static final byte[] commandCode8249 = HexUtil.hexStringToBytes("8249");
	public static final byte[] commandCode8250 = HexUtil.hexStringToBytes("8250");
	public static final byte[] commandCode0251 = HexUtil.hexStringToBytes("0251");
	public static final byte[] commandCode8252 = HexUtil.hexStringToBytes("8252");
	public static final byte[] commandCode0253 = HexUtil.hexStringToBytes("0253");
	public static final byte[] commandCode8254 = HexUtil.hexStringToBytes("8254");
	public static final byte[] commandCode0255 = HexUtil.hexStringToBytes("0255");
	
	public static final byte[] commandCode8260 = HexUtil.hexStringToBytes("8260");
	public static final byte[] commandCode0261 = HexUtil.hexStringToBytes("0261");
	public static final byte[] commandCode8262 = HexUtil.hexStringToBytes("8262");
	public static final byte[] commandCode0263 = HexUtil.hexStringToBytes("0263");
	public static final byte[] commandCode8264 = HexUtil.hexStringToBytes("8264");
	public static final byte[] commandCode0265 = HexUtil.hexStringToBytes("0265");
	public static final byte[] commandCode0266 = HexUtil.hexStringToBytes("0266");
	public static final byte[] commandCode8267 = HexUtil.hexStringToBytes("8267");
	
	public static final byte[] commandCode8270 = HexUtil.hexStringToBytes("8270");
	public static final byte[] commandCode0271 = HexUtil.hexStringToBytes("0271"); 
	public static final byte[] commandCode8272 = HexUtil.hexStringToBytes("8272");
	public static final byte[] commandCode0273 = HexUtil.hexStringToBytes("0273");
	
	public static final byte[] commandCode8010 = HexUtil.hexStringToBytes("8010");
	public static final byte[] commandCode0011 = HexUtil.hexStringToBytes("0011");
	
	public static final byte[] commandCode8300 = HexUtil.hexStringToBytes("8300");
	public static final byte[] commandCode0301 = HexUtil.hexStringToBytes("0301"); 
	public static final byte[] commandCode8274 = HexUtil.hexStringToBytes("8274");
	public static final byte[] commandCode0275 = HexUtil.hexStringToBytes("0275");
	public static final byte[] commandCode0276 = HexUtil.hexStringToBytes("0276");
	public static final byte[] commandCode8277 = HexUtil.hexStringToBytes("8277");
	public static final byte[] commandCode8278 = HexUtil.hexStringToBytes("8278");
	public static final byte[] commandCode0279 = HexUtil.hexStringToBytes("0279");
	public static final byte[] commandCode027A = HexUtil.hexStringToBytes("027A");
	public static final byte[] commandCode827B = HexUtil.hexStringToBytes("827B");
	public static final byte[] commandCode827C = HexUtil.hexStringToBytes("827C");
	public static final byte[] commandCode027D = HexUtil.hexStringToBytes("027D");
	public static final byte[] commandCode027E = HexUtil.hexStringToBytes("027E");
	public static final byte[] commandCode827F = HexUtil.hexStringToBytes("827F");
	public static final byte[] commandCode8280 = HexUtil.hexStringToBytes("8280");
	public static final byte[] commandCode0281 = HexUtil.hexStringToBytes("0281");
	public static final byte[] commandCode8282 = HexUtil.hexStringToBytes("8282");
	public static final byte[] commandCode0283 = HexUtil.hexStringToBytes("0283");
	public static final byte[] commandCode8284 = HexUtil.hexStringToBytes("8284");
	public static final byte[] commandCode0285 = HexUtil.hexStringToBytes("0285");
	public static final byte[] commandCode8286 = HexUtil.hexStringToBytes("8286");
	public static final byte[] commandCode0287 = HexUtil.hexStringToBytes("0287");
	public static final byte[] commandCode8288 = HexUtil.hexStringToBytes("8288");
	public static final byte[] commandCode0289 = HexUtil.hexStringToBytes("0289");
	public static final byte[] commandCode828A = HexUtil.hexStringToBytes("828A");
	public static final byte[] commandCode028B = HexUtil.hexStringToBytes("028B");
	
	public static final byte[] commandCode8D42 = HexUtil.hexStringToBytes("8D42");
	public static final byte[] commandCode0D43 = HexUtil.hexStringToBytes("0D43");
	
	public static final byte[] commandCode8D45 = HexUtil.hexStringToBytes("8D45");
	public static final byte[] commandCode0D44 = HexUtil.hexStringToBytes("0D44");
	
	public static final byte[] commandCode0210 = HexUtil.hexStringToBytes("0210");
	public static final byte[] commandCode8211 = HexUtil.hexStringToBytes("8211");
	
	public static final byte[] commandCode8C32 = HexUtil.hexStringToBytes("8C32");
	public static final byte[] commandCode0C33 = HexUtil.hexStringToBytes("0C33");
	
	public static final byte[] commandCode8C36 = HexUtil.hexStringToBytes("8C36");
	public static final byte[] commandCode0C37 = HexUtil.hexStringToBytes("0C37");
	
	public static final byte[] commandCode8C3A = HexUtil.hexStringToBytes("8C3A");
	public static final byte[] commandCode0C3B = HexUtil.hexStringToBytes("0C3B");
	
	public static final byte[] commandCode8C3E = HexUtil.hexStringToBytes("8C3E");
	public static final byte[] commandCode0C3F = HexUtil.hexStringToBytes("0C3F");
	
	public static final byte[] commandCode8034 = HexUtil.hexStringToBytes("8034");
	public static final byte[] commandCode0035 = HexUtil.hexStringToBytes("0035");
	
	public static final byte[] commandCode8036 = HexUtil.hexStringToBytes("8036");
	public static final byte[] commandCode0037 = HexUtil.hexStringToBytes("0037");
		
	public static final byte[] commandCode5001 = HexUtil.hexStringToBytes("5001");
	public static final byte[] commandCode8306 = HexUtil.hexStringToBytes("8306");
	public static final byte[] commandCode0307 = HexUtil.hexStringToBytes("0307");
	
	public static final byte[] commandCode030A = HexUtil.hexStringToBytes("030A");
	public static final byte[] commandCode830B = HexUtil.hexStringToBytes("830B");
	
	public static final byte[] commandCode030C = HexUtil.hexStringToBytes("030C");
	public static final byte[] commandCode830D = HexUtil.hexStringToBytes("830D");
	
	public static final byte[] commandCode030E = HexUtil.hexStringToBytes("030E");
	public static final byte[] commandCode830F = HexUtil.hexStringToBytes("830F");
	
	public static final byte[] commandCode0310 = HexUtil.hexStringToBytes("0310");
	public static final byte[] commandCode8311 = HexUtil.hexStringToBytes("8311");
	
	public static final byte[] commandCode8130 = HexUtil.hexStringToBytes("8130");
	public static final byte[] commandCode0131 = HexUtil.hexStringToBytes("0131");
	
	public static final byte[] commandCode0132 = HexUtil.hexStringToBytes("0132");
	public static final byte[] commandCode8133 = HexUtil.hexStringToBytes("8133");
	
	public static final byte[] commandCode8312 = HexUtil.hexStringToBytes("8312");
	public static final byte[] commandCode0313 = HexUtil.hexStringToBytes("0313");
	
	public static final byte[] commandCode0314 = HexUtil.hexStringToBytes("0314");
	public static final byte[] commandCode8315 = HexUtil.hexStringToBytes("8315");
	
	public static final byte[] commandCode8316 = HexUtil.hexStringToBytes("8316");
	public static final byte[] commandCode0317 = HexUtil.hexStringToBytes("0317");
	
	public static final byte[] commandCode0128 = HexUtil.hexStringToBytes("0128");
	public static final byte[] commandCode8129 = HexUtil.hexStringToBytes("8129");
	
	public static final byte[] commandCode012A = HexUtil.hexStringToBytes("012A");
	public static final byte[] commandCode812B = HexUtil.hexStringToBytes("812B");
	
	public static final byte[] commandCode0C96 = HexUtil.hexStringToBytes("0C96");

	public static final byte[] commandCode8044 = HexUtil.hexStringToBytes("8044");
	public static final byte[] commandCode0045 = HexUtil.hexStringToBytes("0045");
	public static final byte[] commandCode8040 = HexUtil.hexStringToBytes("8040");
	public static final byte[] commandCode0041 = HexUtil.hexStringToBytes("0041");
	public static final byte[] commandCode8046 = HexUtil.hexStringToBytes("8046");
	public static final byte[] commandCode0047 = HexUtil.hexStringToBytes("0047");
	public static final byte[] commandCode004C = HexUtil.hexStringToBytes("004C");
	public static final byte[] commandCode804D = HexUtil.hexStringToBytes("804D");
	public static final byte[] commandCode004E = HexUtil.hexStringToBytes("004E");
	public static final byte[] commandCode804F = HexUtil.hexStringToBytes("804F");
	public static final byte[] commandCode8050 = HexUtil.hexStringToBytes("8050");
	public static final byte[] commandCode0051 = HexUtil.hexStringToBytes("0051");
	
	public static final byte[] commandCode8C96 = HexUtil.hexStringToBytes("8C96");
	public static final byte[] commandCode0C97 = HexUtil.hexStringToBytes("0C97");
	public static final byte[] commandCode8C98 = HexUtil.hexStringToBytes("8C98");
	public static final byte[] commandCode0C99 = HexUtil.hexStringToBytes("0C99");
	public static final byte[] commandCode8C9A = HexUtil.hexStringToBytes("8C9A");
	public static final byte[] commandCode0C9B = HexUtil.hexStringToBytes("0C9B");
	
	public static final byte[] commandCode8C50 = HexUtil.hexStringToBytes("8C50");
	public static final byte[] commandCode0C51 = HexUtil.hexStringToBytes("0C51");
	
	public static final byte[] commandCode8C6E = HexUtil.hexStringToBytes("8C6E");
	public static final byte[] commandCode0C6F = HexUtil.hexStringToBytes("0C6F");
}
