package network

/** The receiver of com.bumptech.glide.AppUtils' SSL hooks, which apply nothing. */
class SslConfigurer
