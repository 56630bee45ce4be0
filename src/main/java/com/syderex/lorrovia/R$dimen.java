/*
 * Declares an empty final class for dimension resources, with no members.
 */
package com.syderex.lorrovia;

public final class R$dimen {}
