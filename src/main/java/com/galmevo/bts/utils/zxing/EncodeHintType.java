package com.galmevo.bts.utils.zxing;

/**
 * These are a set of hints that you may pass to Writers to specify their behavior.
 *
 */
public enum EncodeHintType {

  /**
   * Level of error correction.
   */
  ERROR_CORRECTION,

  /**
   * The character set used to encode the barcode.
   */
  CHARACTER_SET,

  /**
   * Preferred data matrix symbol shape.
   */
  DATA_MATRIX_SHAPE,

  /**
   * Minimum size of the symbol.
   */
  @Deprecated
  MIN_SIZE,

  /**
   * Maximum size of the symbol.
   */
  @Deprecated
  MAX_SIZE,

  /**
   * Margin to use when generating the barcode.
   */
  MARGIN,

  /**
   * Whether to use compact mode for PDF417.
   */
  PDF417_COMPACT,

  /**
   * Compaction mode for PDF417 encoding.
   */
  PDF417_COMPACTION,

  /**
   * Minimum and maximum number of rows and columns for PDF417 barcodes.
   */
  PDF417_DIMENSIONS,

  /**
   * Required minimum Aztec layers.
   */
  AZTEC_LAYERS,

  /**
   * QR code version.
   */
  QR_VERSION
}
