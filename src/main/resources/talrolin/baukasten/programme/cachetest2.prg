00    1110  LDA 10  ; acht benachbarte Wörter lesen
01    3011  ADD 11
02    3012  ADD 12
03    3013  ADD 13
04    3014  ADD 14
05    3015  ADD 15
06    3016  ADD 16
07    3017  ADD 17
08    2818  STA #18  ; Summe
09    4809  JMP #09  ; Ende: Sprung auf sich selbst
10    0001  ; Daten
11    0002
12    0003
13    0004
14    0005
15    0006
16    0007
17    0008
