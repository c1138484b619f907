package com.bratara.meisdk.common;

public class ByteTools {
	
	 /** 
	  * short int long byte[] 转换 
	  */
	 
	 public static String int2hex(int i)
	 {
		 String ret = Integer.toHexString(i);
		 String tPad = "0000";
		 // Left-pads to four hex digits, so 0xA gives "000a". Negative values or values above
		 // 0xFFFF give more than four digits and make substring throw.
		 ret = tPad.substring(0, tPad.length() - ret.length()) + ret;
		 return ret;
	 }
	 
     public static byte[] hexStringToByte(String hex) {  
         int len = (hex.length() / 2);  
         byte[] result = new byte[len];  
         char[] achar = hex.toCharArray();  
         for (int i = 0; i < len; i++) {  
          int pos = i * 2;  
          // Two characters make one byte, high nibble first, so "1A" gives 0x1A. An odd trailing
          // character is ignored.
          result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));  
         }  
         return result;  
     }  
       
        
     public static byte toByte(char c) {  
         // Only uppercase hex digits are found. Any other character, lowercase included, gives -1.
         byte b = (byte) "0123456789ABCDEF".indexOf(c);  
         return b;  
     }  
     
         
     public static short getShort(byte[] buf) {
           // Little-endian: buf[0] is the low byte and buf[1] the high byte. The 0xff00 mask drops
           // sign extension, so {0x34, 0x12} gives 0x1234.
           return (short) ((buf[0] & 0xff) | (buf[1] << 8 & 0xff00));
         }
         /**
          * 转成float
          */
         public static float byte2float(byte[] b, int index) {
           int l = 0;
           l = b[index + 0];
           l &= 0xff;
           l |= ((long) b[index + 1] << 8);
           l &= 0xffff;
           l |= ((long) b[index + 2] << 16);
           l &= 0xffffff;
           l |= ((long) b[index + 3] << 24);
           return Float.intBitsToFloat(l);
         }
         /**
          * 
          * byteToInt2:(高低位问题). <br/>
          * @param bytes
          * @return
          */
         public static int byteToInt2(byte[] bytes)
          {
            // Big-endian: bytes[0] is the most significant. The lower three bytes are masked to
            // 0xff before shifting, so their sign extension does not change the higher bytes.
            int r = (((int) bytes[0])<<24)+((bytes[1] & 0xff)<<16)+((bytes[2] & 0xff)<<8)+(bytes[3] & 0xff);
            return r;
          }
         /**
          * 
          * padLeft:(左添充). <br/>
          * @param p
          * @param s
          * @param len
          * @return
          */
          public static String padLeft(final String p,String s,int len)
          {
            if (s.length()<len)
            {
              int padLen = len - s.length();
              while (padLen>0)
              {
                // Prepends p once per missing character, so padding "7" to length 3 with "0" gives
                // "007". A p longer than one character overshoots len.
                s=p+s;
                padLen--;
              }
            }
            return s;
          }
          /**
           * 
           * padRight:(右添充). <br/>
           * @param p
           * @param s
           * @param len
           * @return
           */
           public static String padRight(final String p,String s,int len)
           {
             if (s.length()<len)
             {
               int padLen = len - s.length();
               while (padLen>0)
               {
                 s=s+p;
                 padLen--;
               }
             }
             return s;
           }
}
