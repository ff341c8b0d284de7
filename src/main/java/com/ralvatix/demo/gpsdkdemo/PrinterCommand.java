package com.ralvatix.demo.gpsdkdemo;

/**
 * 打印机的指令语言
 */
public enum PrinterCommand {
    ESC, TSC, CPCL
}
