package com.lanvatec.psharelib;

import android.util.Log;

public class Commands {

    static final String TAG = "Commands";

    public static final byte trueReturn = (byte)0x5A;
    public static final byte failReturn = (byte)0x5B;

    public static byte[] data = null;

    public static byte[] buildPackage (byte cm){
      return buildPackage(cm, null, true);
    }

    public static byte[] buildPackage (byte cm, byte[] data) {
        return buildPackage(cm, data, true);
    }

    /*
        buildPackage(byte cm, byte[] data, boolean crc) 命令包
        data          数据包内容 可能为 空
        cm            单字节命令,在包结构中描述下...
        crc           为true时填入长度+cm+data的CRC-8,否则填0x01
    */
    public static byte[] buildPackage (byte cm, byte[] data, boolean crc) {

        // 命令包内容长度
        int l = data != null ? data.length : 0;

        // 包的总长度: 帧头 + 长度 + cm + 命令包内容 + crc + 帧尾
        int len = 1 /*CMD*/ + l + 1/*CRC*/ + 1/*LEN*/ + 2;
        byte[] command = new byte[len];

        // command[0]: FrameStt
        command[0] = 0x55;

        // command[1]: FrameLength
        command[1] = (byte)Integer.parseInt(Integer.toHexString(1 + l), 16);

        // command[2]: CMD
        command[2] = cm;

        // command[3 ~ len - 3]: DATA
        for (int i = 0; i < l; i++) {
            command[3 + i] = data[i];
        }

        // Without a CRC the fixed byte 0x01 still fills the slot so the frame length stays the
        // same.
        if(!crc){
          command[len - 2] = 0x01;
        }
        else
          // command[len -2]: CRC
          command[len - 2] = crc8(cm, data);

        // cmd[len -1]: FrameStop
        command[len - 1] = (byte)0xAA;

        return command;
    }

    public static byte crc8(byte cm, byte[] data){
      int len = data != null ? data.length : 0;
      byte [] crc = new byte[len + 2];

      // 长度(cm + data)
      crc[0] = (byte)(len + 1);
      crc[1] = cm;

      for (int i=0; i<len; i++){
        crc[i + 2] = data[i];
      }

      byte crc8 = CRC8.calcCrc8(crc);
      return crc8;
    }

    /*
        parserPackage(byte[], boolean) 命令包对应的解析
        data          数据包内容,存入静态字段data
        cm            单字节命令,在包结构中描述下...
        isCrc8        是否校验crc
        返回 1 校验通过, 2 校验失败
    */
    public static int parserPackage (byte[] pack, boolean isCrc8)
            throws Exception {

        // A lone byte is a bare acknowledgement or failure reply with no payload; data is cleared
        // so callers cannot read the previous frame's payload.
        if (pack.length == 1) {
            data = null;
            return pack[0] == trueReturn ? 1 : 2;
        }

        // pack 数据长度 pack[1]是数据包长度
        byte dataLen  = pack[1];

        // 单字节命令 pack[2]
        byte cm = pack[2];

        // The declared length includes cm, so the payload has dataLen - 1 bytes copied from index
        // 3; a length byte of zero or a short pack throws.
        data = new byte[dataLen - 1];

        for(int i = 0; i < dataLen - 1; i++){
          data[i] = pack[i + 3];
        }

        // 包头是否为0x5A
        int packCheck =((pack [0] == trueReturn) ? 1 : -1);

        int result = 2;
        if (packCheck <= 0) {
            // check fail
            Log.i(TAG, "parserPackage checkFail...");
        } else {

            // A lone 0x5A byte is a bare acknowledgement with nothing to check.
            if(pack.length == 1 && pack[0] == trueReturn){
                Log.i(TAG, "parserPackage checkPass...");
                result = 1;
            }
            else{
                // crc值
                byte crc = pack [pack.length - 2];

                // The CRC is read from the second-to-last byte, and it is only compared when
                // isCrc8 is true.
                if(isCrc8 && crc != crc8(cm, data)){
                    Log.i(TAG, "parserPackage crc checkFail...");
                }
                else {
                    // check pass
                    Log.i(TAG, "parserPackage checkPass...");
                    result = 1;
                }

            }

        }
        return result;
    }

    public static int parserPackage (byte[] pack)
            throws Exception {

        return parserPackage(pack, false);
    }

    /*
        返回帧是否完整
    */
    public static boolean checkDataIntegrity(byte[] pack) {
        // A full frame is header, length, cm, payload, CRC and 0xAA, so total length is pack[1] +
        // 4.
        return pack [0] == failReturn
            || (pack[0] == trueReturn && pack.length == 1)
            || ((pack.length == pack[1] + 4)
             && pack [0] == trueReturn
             && pack [pack.length - 1] == (byte)0xAA);
    }

    public static void main(String[] args) {
        try{
            byte[] frame = new byte []
                     {0x5A, 0x0D, 0x04, 0x31, 0x32, 0x33, 0x34, 0x35, 0x31, 0x32, 0x33, 0x34, 0x35, 0x31, 0x32, 0x01, (byte)0xAA};
            parserPackage(frame);
            System.out.println(checkDataIntegrity(frame));
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
}
