/*
 * Six constants naming check types; no fields or methods attach behaviour to them.
 */
package top.syrilia.io.treasure.webplus.util.checker;

/**
 * @PackageName:top.syrilia.io.treasure.webplus.util.checker
 * @ClassName: ECheckType
 */
public enum ECheckType {
    NE,
    NOTNULL,
    NOTNULL_NE,
    IN,
    NOT_BLANK,
    CUSTOM,
    ;
}
