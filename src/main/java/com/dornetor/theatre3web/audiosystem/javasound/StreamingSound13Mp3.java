package com.dornetor.theatre3web.audiosystem.javasound;

public class StreamingSound13Mp3
{
}
