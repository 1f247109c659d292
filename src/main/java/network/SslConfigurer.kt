package network

/** The receiver of com.bumptech.glide.d's SSL hooks, which apply nothing. */
class SslConfigurer
