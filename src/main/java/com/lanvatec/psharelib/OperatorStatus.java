/*
 * Defines int codes for the stages of each lock operation: a start, a success, one or more kinds
 * of failure, and a finish step for opening and closing. It also defines codes for reading and
 * setting sound, ultrasonic, version, test time and filter. Each code is an offset from an earlier
 * one, so the groups chain together. Worked through, the values run from 0 to 58 with none
 * repeated, so one int identifies any stage, but changing an offset shifts every code built on it
 * and can make two codes equal.
 */
package com.lanvatec.psharelib;

public class OperatorStatus{

    /**
     * Value 0, the base from which every other code is counted, directly or through a chain.
     */
    public static final int DISCONNECT = 0;
    //开锁过程1:校验factor
    public static final int APPLY_FACTOR_START = DISCONNECT + 1;
    public static final int APPLY_FACTOR_SUCCESS = DISCONNECT + 2;
    public static final int APPLY_FACTOR_FAIL = DISCONNECT + 3;
    //开锁过程2:认证factor
    public static final int VERIFICATION_FACTOR_START = APPLY_FACTOR_FAIL + 1;
    /**
     * The verification codes take 4 to 6, counting on from APPLY_FACTOR_FAIL (3).
     */
    public static final int VERIFICATION_FACTOR_SUCCESS = APPLY_FACTOR_FAIL +2;
    public static final int VERIFICATION_FACTOR_FAIL = APPLY_FACTOR_FAIL +3;
    //开锁过程3:开锁
    public static final int OPEN_LOCK_START = VERIFICATION_FACTOR_FAIL + 1;
    /**
     * Success is 9 while the communication failure below is 8, so numeric order here does not
     * follow declaration order.
     */
    public static final int OPEN_LOCK_SUCCESS = VERIFICATION_FACTOR_FAIL + 3;
    public static final int OPEN_LOCK_COM_FAIL = VERIFICATION_FACTOR_FAIL + 2;
    /**
     * Operate failure is 10, which leaves 11 for OPEN_LOCK_FINISH.
     */
    public static final int OPEN_LOCK_OPERATE_FAIL = VERIFICATION_FACTOR_FAIL + 4;
    //开锁过程4：断开通讯通道
    public static final int OPEN_LOCK_FINISH = VERIFICATION_FACTOR_FAIL + 5;
    //更新OfflineKey
    public static final int UPDATE_OFFLINEKEY_START = OPEN_LOCK_FINISH + 6;
    /**
     * An offset of 6 from OPEN_LOCK_FINISH puts the offline key codes at 17 to 19, leaving 12 to
     * 16 for the close lock group and its finish code.
     */
    public static final int UPDATE_OFFLINEKEY_SUCCESS = OPEN_LOCK_FINISH + 7;
    public static final int UPDATE_OFFLINEKEY_FAIL = OPEN_LOCK_FINISH + 8;
    //关锁过程1：关锁
    public static final int CLOSE_LOCK_START = OPEN_LOCK_FINISH + 1;
    /**
     * The close lock codes are 12 start, 13 communication failure, 14 success and 15 operate
     * failure, and CLOSE_LOCK_FINISH is 12 + 4 = 16.
     */
    public static final int CLOSE_LOCK_COM_FAIL = OPEN_LOCK_FINISH + 2;
    public static final int CLOSE_LOCK_OPERATE_FAIL = OPEN_LOCK_FINISH + 4;
    public static final int CLOSE_LOCK_SUCCESS = OPEN_LOCK_FINISH + 3;

    //关锁过程2：读取锁状态
    public static final int READ_LOCKSTATE_START = UPDATE_OFFLINEKEY_FAIL + 1;
    /**
     * Reading the lock state counts on from the offline key group, not the close lock group, so it
     * takes 20 to 22.
     */
    public static final int READ_LOCKSTATE_SUCCESS = UPDATE_OFFLINEKEY_FAIL + 2;
    public static final int READ_LOCKSTATE_FAIL = UPDATE_OFFLINEKEY_FAIL + 3;
    //关锁过程3：断开通讯通道
    public static final int CLOSE_LOCK_FINISH = CLOSE_LOCK_START + 4;
    //离线校验
    public static final int OFFLINE_CHECK_START = READ_LOCKSTATE_FAIL + 1;
    public static final int OFFLINE_CHECK_SUCCESS = READ_LOCKSTATE_FAIL + 2;
    public static final int OFFLINE_CHECK_FAIL = READ_LOCKSTATE_FAIL + 3;

    /**
     * From here each group of three is start, success, fail, continuing from the previous group's
     * fail code, so sound reads take 26 to 28.
     */
    public static final int READ_SOUND_START = OFFLINE_CHECK_FAIL + 1;
    public static final int READ_SOUND_SUCCESS = OFFLINE_CHECK_FAIL + 2;
    public static final int READ_SOUND_FAIL = OFFLINE_CHECK_FAIL + 3;

    public static final int OPEN_SOUND_START = READ_SOUND_FAIL + 1;
    public static final int OPEN_SOUND_SUCCESS = READ_SOUND_FAIL + 2;
    public static final int OPEN_SOUND_FAIL = READ_SOUND_FAIL + 3;

    public static final int CLOSE_SOUND_START = OPEN_SOUND_FAIL + 1;
    public static final int CLOSE_SOUND_SUCCESS = OPEN_SOUND_FAIL + 2;
    public static final int CLOSE_SOUND_FAIL = OPEN_SOUND_FAIL + 3;

    /**
     * Ultrasonic read, open and close take 35 to 43 in turn.
     */
    public static final int READ_ULTRASONIC_START = CLOSE_SOUND_FAIL + 1;
    public static final int READ_ULTRASONIC_SUCCESS = CLOSE_SOUND_FAIL + 2;
    public static final int READ_ULTRASONIC_FAIL = CLOSE_SOUND_FAIL + 3;

    public static final int OPEN_ULTRASONIC_START = READ_ULTRASONIC_FAIL + 1;
    public static final int OPEN_ULTRASONIC_SUCCESS = READ_ULTRASONIC_FAIL + 2;
    public static final int OPEN_ULTRASONIC_FAIL = READ_ULTRASONIC_FAIL + 3;

    public static final int CLOSE_ULTRASONIC_START = OPEN_ULTRASONIC_FAIL + 1;
    public static final int CLOSE_ULTRASONIC_SUCCESS = OPEN_ULTRASONIC_FAIL + 2;
    public static final int CLOSE_ULTRASONIC_FAIL = OPEN_ULTRASONIC_FAIL + 3;

    public static final int READ_VERSION_START = CLOSE_ULTRASONIC_FAIL + 1;
    public static final int READ_VERSION_SUCCESS = CLOSE_ULTRASONIC_FAIL + 2;
    public static final int READ_VERSION_FAIL = CLOSE_ULTRASONIC_FAIL + 3;

    public static final int READ_TESTTIME_START = READ_VERSION_FAIL + 1;
    public static final int READ_TESTTIME_SUCCESS = READ_VERSION_FAIL + 2;
    public static final int READ_TESTTIME_FAIL = READ_VERSION_FAIL + 3;

    public static final int SET_TESTTIME_START = READ_TESTTIME_FAIL + 1;
    public static final int SET_TESTTIME_SUCCESS = READ_TESTTIME_FAIL + 2;
    public static final int SET_TESTTIME_FAIL = READ_TESTTIME_FAIL + 3;

    public static final int READ_FILTER_START = SET_TESTTIME_FAIL + 1;
    public static final int READ_FILTER_SUCCESS = SET_TESTTIME_FAIL + 2;
    public static final int READ_FILTER_FAIL = SET_TESTTIME_FAIL + 3;

    public static final int SET_FILTER_START = READ_FILTER_FAIL + 1;
    public static final int SET_FILTER_SUCCESS = READ_FILTER_FAIL + 2;
    /**
     * Set filter ends the chain at 56 to 58, so a group added after it would start at
     * SET_FILTER_FAIL + 1, which is 59.
     */
    public static final int SET_FILTER_FAIL = READ_FILTER_FAIL + 3;

}
