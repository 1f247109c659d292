/*
 * Declares an interface with no members.
 */
package com.bumptech.glide

interface i_2
