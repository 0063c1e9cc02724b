/*
 * Stand-in for the native crypto library "chilkat" that BluetoothReaderConnection loads with
 * System.loadLibrary("chilkat"), i.e. libchilkat.so on Linux. No Java code calls into it (there
 * are no native methods); CipherHelper does the crypto with the JDK, so this library only has to
 * exist and load. The Maven build compiles it into target/native/.
 */
int chilkat_stand_in(void)
{
    return 0;
}
